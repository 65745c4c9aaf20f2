-- Seed data of the backend stand-in: customers.

-- Catalogs of the person screens (shared with other areas: merged by key)
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('IDENTIFICATION', 'TIPO DE IDENTIFICACION'),
  ('PERSONTYPE', 'TIPO DE PERSONA'), ('CLIENTTYPE', 'TIPO DE CLIENTE'), ('ECONOMICSECTOR', 'SECTOR ECONOMICO'),
  ('NOTACTIVITY', 'SIN ACTIVIDAD ECONOMICA'), ('MARITALSTATUS', 'ESTADO CIVIL'), ('PROFESSION', 'PROFESION'),
  ('MILITARYGRADE', 'GRADO MILITAR'), ('ADDRESSTYPE', 'TIPO DE DIRECCION'), ('PHONETYPE', 'TIPO DE TELEFONO'),
  ('SEGMENTTYPE', 'SEGMENTO'), ('INSTITUTIONTYPE', 'TIPO DE INSTITUCION');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('CED', 'IDENTIFICATION', 'CEDULA', '1'), ('PAS', 'IDENTIFICATION', 'PASAPORTE', '1'),
  ('RUC', 'IDENTIFICATION', 'RUC', '2'), ('1', 'PERSONTYPE', 'NATURAL', '1'), ('2', 'PERSONTYPE', 'JURIDICA', '2'),
  ('1', 'CLIENTTYPE', 'PERSONA NATURAL', '1'), ('2', 'CLIENTTYPE', 'EMPRESA PRIVADA', '2'),
  ('3', 'CLIENTTYPE', 'INSTITUCION PUBLICA', '2'), ('1', 'ECONOMICSECTOR', 'PRIVADO', NULL),
  ('2', 'ECONOMICSECTOR', 'PUBLICO', NULL), ('EST', 'NOTACTIVITY', 'ESTUDIANTE', NULL),
  ('JUB', 'NOTACTIVITY', 'JUBILADO', NULL), ('SOL', 'MARITALSTATUS', 'SOLTERO', NULL),
  ('CAS', 'MARITALSTATUS', 'CASADO', NULL), ('ING', 'PROFESSION', 'INGENIERO', NULL),
  ('ABG', 'PROFESSION', 'ABOGADO', NULL), ('1', 'ADDRESSTYPE', 'DOMICILIO', NULL),
  ('2', 'ADDRESSTYPE', 'TRABAJO', NULL), ('3', 'ADDRESSTYPE', 'CORREO ELECTRONICO', NULL),
  ('1', 'PHONETYPE', 'CONVENCIONAL', NULL), ('2', 'PHONETYPE', 'CELULAR', NULL),
  ('COM', 'SEGMENTTYPE', 'COMERCIO', NULL), ('SEG', 'SEGMENTTYPE', 'SEGURIDAD', NULL);
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('CRNL', 'MILITARYGRADE', 'CORONEL'), ('MAYO', 'MILITARYGRADE', 'MAYOR'), ('CAPT', 'MILITARYGRADE', 'CAPITAN');

-- Economic activities (ActivityLov)
INSERT INTO TgeneActivity (pk, description, segmenttypecatalog, segmenttypecatalogcode) VALUES
  ('4773', 'VENTA DE ARMAS Y MUNICIONES', 'COM', 'SEGMENTTYPE'),
  ('8010', 'SERVICIOS DE SEGURIDAD PRIVADA', 'SEG', 'SEGMENTTYPE');

-- Employees of the directory (EMPLOYEESBS): the administrator and two employees with their natural person data
UPDATE TcustPersonDetail SET sbsemployee = 'E001', sbsusercode = 'admin' WHERE personcode = 2;
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode, sbsemployee, sbsusercode)
VALUES (1201, TIMESTAMP '2999-12-31 00:00:00', 'ANDRADE LUNA MARIO', '0912345674', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES', 'E101', 'mandrade'),
  (1202, TIMESTAMP '2999-12-31 00:00:00', 'BRAVO SOLIS LUCIA', '0923456785', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES', 'E102', 'lbravo');
INSERT INTO TcustPeople (personcode, dateto, firstname, lastname, surename, gender) VALUES
  (1201, TIMESTAMP '2999-12-31 00:00:00', 'MARIO', 'ANDRADE', 'LUNA', 'M'),
  (1202, TIMESTAMP '2999-12-31 00:00:00', 'LUCIA', 'BRAVO', 'SOLIS', 'F');
INSERT INTO TcustPersonAddress (personcode, addressnumber, dateto, address, addresstypecatalog, addresstypecatalogcode,
  countrycode, principal) VALUES
  (1201, 1, TIMESTAMP '2999-12-31 00:00:00', 'AV. AMAZONAS N24-10', '1', 'ADDRESSTYPE', 'EC', 'Y');
INSERT INTO TcustPersonPhone (personcode, phonesequence, dateto, phonenumber, phonetypecatalog, phonetypecatalogcode)
VALUES (1201, 1, TIMESTAMP '2999-12-31 00:00:00', '022345678', '1', 'PHONETYPE');

-- Transactions with their pages (module 3: customers)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('3', 1, 1, 'PERSONAS NATURALES', 'pages/customer/peopleFast.xhtml', 'N'),
  ('3', 2, 1, 'PERSONAS JURIDICAS', 'pages/customer/juridicalPerson.xhtml', 'N'),
  ('3', 3, 1, 'EMPLEADOS', 'pages/customer/personView.xhtml', 'N');

-- Menu 1, level 4: customers
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 4, 4);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 4, 'ES', 'CLIENTES');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 4, '3', 1, 1, 1), (1, 4, '3', 2, 1, 2), (1, 4, '3', 3, 1, 3);
